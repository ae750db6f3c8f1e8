/*
 * Holds transmit and receive rates and totals as a Parcelable, sent as the optional payload of the
 * traffic update callback. writeToParcel and the Parcel constructor must keep the same field
 * order. equals and hashCode both use all four longs.
 */
package vpn.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class TrafficStats implements Parcelable {
  /**
   * Android looks up this static CREATOR field to rebuild instances from a parcel.
   */
  public static final Creator CREATOR = new Creator();
  public long rxRate;
  public long rxTotal;
  public long txRate;
  public long txTotal;

  public void writeToParcel(Parcel parcel, int flags) {
    // The order is txRate, rxRate, txTotal, rxTotal rather than declaration order; the Parcel
    // constructor reads in this same order.
    parcel.writeLong(this.txRate);
    parcel.writeLong(this.rxRate);
    parcel.writeLong(this.txTotal);
    parcel.writeLong(this.rxTotal);
  }

  public TrafficStats(Parcel parcel) {
    this.txRate = parcel.readLong();
    this.rxRate = parcel.readLong();
    this.txTotal = parcel.readLong();
    this.rxTotal = parcel.readLong();
  }

  public int describeContents() {
    return 0;
  }

  public TrafficStats() {
    // Mask 15 sets all four bits, so every field starts at 0.
    this(0L, 0L, 0L, 0L, 15);
  }

  public boolean equals(Object obj) {
    // True for the same object, or for another TrafficStats whose four values are all equal; any
    // other type gives false.
    if (this != obj) {
      if (obj instanceof TrafficStats) {
        TrafficStats trafficStats = (TrafficStats) obj;
        if (this.txRate == trafficStats.txRate) {
          if (this.rxRate == trafficStats.rxRate) {
            if (this.txTotal == trafficStats.txTotal) {
              if (this.rxTotal == trafficStats.rxTotal) {
                return true;
              }
            }
          }
        }
        return false;
      }
      return false;
    }
    return true;
  }

  public int hashCode() {
    // Combines the same four fields that equals compares, so equal objects hash the same.
    return ((((Long.hashCode(this.txRate) * 31) + Long.hashCode(this.rxRate)) * 31)
        + Long.hashCode(this.txTotal)) * 31 + Long.hashCode(this.rxTotal);
  }

  public String toString() {
    StringBuilder stringBuilder = new StringBuilder("TrafficStats(txRate=");
    stringBuilder.append(this.txRate);
    stringBuilder.append(", rxRate=");
    stringBuilder.append(this.rxRate);
    stringBuilder.append(", txTotal=");
    stringBuilder.append(this.txTotal);
    stringBuilder.append(", rxTotal=");
    stringBuilder.append(this.rxTotal);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }

  public static final class Creator implements Parcelable.Creator<TrafficStats> {
    private Creator() {
    }

    public TrafficStats createFromParcel(Parcel parcel) {
      return new TrafficStats(parcel);
    }

    public TrafficStats[] newArray(int size) {
      return new TrafficStats[size];
    }
  }

  // bits of mask 1, 2, 4 and 8 reset the matching value to 0
  public TrafficStats(long txRate, long rxRate, long txTotal, long rxTotal, int mask) {
    // For example, mask 5 has bits 1 and 4 set, so txRate and txTotal become 0 while rxRate and
    // rxTotal keep the passed values.
    txRate = ((mask & 1) != 0) ? 0 : txRate;
    rxRate = ((mask & 2) != 0) ? 0 : rxRate;
    txTotal = ((mask & 4) != 0) ? 0 : txTotal;
    rxTotal = (mask & 8) != 0 ? 0 : rxTotal;
    this.txRate = txRate;
    this.rxRate = rxRate;
    this.txTotal = txTotal;
    this.rxTotal = rxTotal;
  }
}
