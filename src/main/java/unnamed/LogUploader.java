/*
 * Runs on its own thread, started by the constructor, and uploads queued navigation samples until
 * uploads are stopped and the queue is drained. With 25 or more samples queued it first tries them
 * as one batch; otherwise, or if that batch fails, it sends the head sample alone and sleeps 10 s
 * after a failure.
 */
package unnamed;

final class LogUploader implements Runnable {
  private UploadManager manager;
  private SampleBuffer2 logQueue;
  
  public LogUploader(UploadManager um, SampleBuffer2 logQueue) {
    this.manager = um;
    this.logQueue = logQueue;
    new Thread(this, "WebLogger thread").start();
  }
  
  public final void run() {
    while(!manager.navStopped ||
        logQueue.size() > 0) {
      
      // A failed batch upload is not retried here but falls through to the single-sample attempt
      // below.
      if(logQueue.size() >= 25) {
        SampleUpload upload = new SampleUpload(
          logQueue.takeBatch(),
          manager.deviceInfo.userId,
          manager.deviceInfo.mapId,
          manager.deviceInfo.customerId,
          manager.deviceInfo.mapVersionId,
          PositioningConfig.getInstance().version);
        if(manager.uploadNavState(upload)) {
          logQueue.removeBatch();
          continue; //In case another batch is in line to send
        }
      }

      NavSample first = logQueue.takeFirst();
      if (first == null)
        continue;
      SampleUpload upload = new SampleUpload(
        first,
        manager.deviceInfo.userId,
        manager.deviceInfo.mapId,
        manager.deviceInfo.customerId,
        manager.deviceInfo.mapVersionId,
        PositioningConfig.getInstance().version);
      if(manager.uploadNavState(upload)) {
        // A sample is removed only once the server has echoed its send time, so a failed one stays
        // at the head for the next try.
        logQueue.removeFirst();
      } else { 
        try { Thread.sleep(10000); } 
        catch (InterruptedException e) 
        { e.printStackTrace(); }
      }
    }
  }
}
