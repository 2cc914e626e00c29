/*
 * Bundles a list of WiFi scan measurements with the location and device identity they were taken
 * under, and writes them as a gzip-compressed UTF-8 JSON object for the WiFi upload. sentTime is
 * set at construction and overwritten by UploadManager.uploadWifi right before writing, so the
 * value sent is the one the server must echo back.
 */
package unnamed;

import com.dorvofen.location.StreamEncoding;
import com.dorvofen.location.JsonStreamWriter;
import com.dorvofen.location.JsonStreamFactory;
import com.dorvofen.location.SlLocation;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

public final class WifiBatch {
  /**
   * Elements are cast to WifiMeasurement when written or printed, so any other element type fails
   * with ClassCastException.
   */
  private ArrayList wifiList;
  private SlLocation location;
  long sentTime;
  private DeviceInfo deviceInfo;
  
  public WifiBatch(ArrayList wifiList, SlLocation location, DeviceInfo deviceInfo) {
    this.wifiList = wifiList;
    this.location = location;
    this.sentTime = MathUtils.currentTimeGmtMillis();
    this.deviceInfo = deviceInfo;
  }
  
  public final void writeTo(OutputStream outputStream)
    throws IOException {
    JsonStreamWriter writer = new JsonStreamFactory()
    .createWriter(new GZIPOutputStream(outputStream), StreamEncoding.UTF8);
    // The writer is closed in finally, so it is released even when a field write throws.
    try {
      writer.beginObject();
      writer.writeField("sentTime", sentTime);
      writer.writeField("uid", deviceInfo.userId);
      writer.writeField("mapId", deviceInfo.mapId );
      // Calls intValue on mapVersion, so a null version throws NullPointerException before the
      // batch is fully written.
      writer.writeField("mapVersion", deviceInfo.mapVersion.intValue());
      writer.writeField("custId", deviceInfo.customerId);
      writer.writeField("latitude", location.getLatitude());
      writer.writeField("longitude", location.getLongitude());
      writer.writeField("floorNr", location.floor);
      writer.writeField("sdkVersion", new Version(deviceInfo.sdkVersion).toString());
      // One object per measurement, in list order; an empty list writes an empty array.
      writer.beginArray("wifiArray");
      for(int i = 0; i < wifiList.size(); i++) {
        WifiMeasurement wifi = (WifiMeasurement)wifiList.get(i);
        writer.beginObject();
        writer.writeField("dataTime", wifi.timeInMillis);
        writer.writeField("dataTimeNano", Long.valueOf(wifi.timeInNanos).longValue());
        writer.writeField("bssid", wifi.bssid.key);
        writer.writeField("ssid", wifi.ssid);
        writer.writeField("capabilities", wifi.capabilities);
        writer.writeField("frequency", Integer.valueOf(wifi.frequency).intValue());
        writer.writeField("level", wifi.rssi);
        writer.endObject();
      }
      writer.endArray();
      writer.endObject();
    } finally {
      writer.close();
    }
  }
  
  public String toString() {
    String result = "sentTime: " + sentTime + 
      ", uid: " + deviceInfo.userId + 
      ", mapId: " + deviceInfo.mapId +
      ", customerId: " + deviceInfo.customerId +
      "\n";
    for(int i = 0; i < wifiList.size(); i++)
      result += ((WifiMeasurement)wifiList.get(i))
      .toString() + "\n";
    return result;
  }
}
