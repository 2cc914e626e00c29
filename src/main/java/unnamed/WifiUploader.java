/*
 * Runs on its own thread and uploads WiFi batches until uploads stop and the queue is empty,
 * waiting in take while the queue is empty and retrying a failed head batch every 10 s.
 */
package unnamed;

final class WifiUploader implements Runnable {
  private UploadManager manager;
  private WifiBatchQueue wifiQueue;
  
  public WifiUploader(UploadManager um, WifiBatchQueue wifiQueue) {
    this.manager = um;
    this.wifiQueue = wifiQueue;
    new Thread(this, "SendWifi thread").start();
  }
  
  public final void run() {
    while(!manager.wifiStopped ||
        wifiQueue.size() > 0) {
      WifiBatch wifi = wifiQueue.take();
      if (wifi == null)
        continue;
      if( manager.uploadWifi(wifi)) {
        wifiQueue.removeFirst();
      } else { 
        try { Thread.sleep(10000); } 
        catch (InterruptedException e) 
        { e.printStackTrace(); }
      }
    }
  }
}
