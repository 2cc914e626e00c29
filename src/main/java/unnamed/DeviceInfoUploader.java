package unnamed;

/**
 * Starts its own thread when constructed. Retries the device-info upload every 10 s until the
 * server confirms it or the uploads are stopped.
 */
public final class DeviceInfoUploader implements Runnable {
  private UploadManager manager;
  private DeviceInfo deviceInfo;
  
  public DeviceInfoUploader(UploadManager manager, DeviceInfo deviceInfo) {
    this.manager = manager;
    this.deviceInfo = deviceInfo;
    new Thread(this, "DeviceInfo thread").start();
  }
  
  public final void run() {
    boolean infoUploaded = false;
    while(!infoUploaded && !(manager.navStopped && manager.wifiStopped)) {
      deviceInfo.refreshSentTime();
      infoUploaded = manager.uploadDeviceInfo(deviceInfo);

      if(!infoUploaded) {
        try { Thread.sleep(10000); } 
        catch (InterruptedException e) 
        { e.printStackTrace(); }
      }
    }
  }
}
