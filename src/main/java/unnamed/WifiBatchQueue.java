/*
 * Queues WiFi batches for the upload thread, holding at most 100 and admitting a batch only while
 * the indoor state is confirmed and at least minIntervalMs after the last accepted one.
 */
package unnamed;

import com.dorvofen.location.SlDeviceState;
import java.util.ArrayList;

public final class WifiBatchQueue {
  int minIntervalMs = 2000;
  private long lastAddTime = MathUtils.currentTimeGmtMillis();
  private PositioningConfig config = PositioningConfig.getInstance();
  private ArrayList items = new ArrayList();
  
  /**
   * Returns the head batch without removing it, and waits while the queue is empty; null when
   * woken with the queue still empty.
   */
  public final synchronized WifiBatch take() {
    if(items.isEmpty())
      try { wait(); } catch (InterruptedException e) {}
    return items.isEmpty() ? null : (WifiBatch)items.get(0);
  }
  
  public final synchronized void add(WifiBatch wifi, 
      SlDeviceState indoorState) {
    long time = MathUtils.currentTimeGmtMillis();
    // For example, with the default 2000 ms and a last add at 10000, a batch at 11500 is dropped
    // and one at 12000 is kept.
    if(!indoorState.equals(SlDeviceState.CONFIRMED)||
        time - lastAddTime < minIntervalMs)
      return;
    if(size() >= 100)
      removeFirst();
    items.add(wifi);
    lastAddTime = time;
    notify();
  }
  
  public final synchronized void removeFirst() {
    items.remove(0);
  }
  
  public final synchronized int size() {
    return items.size();
  }
  
  public final synchronized void clear() {
    items.clear();
  }
}
