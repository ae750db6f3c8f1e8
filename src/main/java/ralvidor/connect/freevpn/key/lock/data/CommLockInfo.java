package ralvidor.connect.freevpn.key.lock.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * One launchable app in the lock table (its columns are these fields). isLocked: the user guards
 * it; isSetUnLock: it has been opened with the pattern and stays open until another app comes to
 * the front; isSysApp: a system app.
 */
public class CommLockInfo extends DataSupport implements Parcelable {
    private String packageName;
    private boolean isLocked;
    private boolean isSetUnLock;
    private boolean isSysApp;

    public CommLockInfo() {
    }

    public CommLockInfo(String packageName, boolean isSysApp) {
        this.packageName = packageName;
        this.isSysApp = isSysApp;
    }

    protected CommLockInfo(Parcel in) {
        packageName = in.readString();
        isLocked = in.readByte() != 0;
        isSetUnLock = in.readByte() != 0;
        isSysApp = in.readByte() != 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isSetUnLock() {
        return isSetUnLock;
    }

    public boolean isSysApp() {
        return isSysApp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeByte((byte) (isSetUnLock ? 1 : 0));
        dest.writeByte((byte) (isSysApp ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommLockInfo> CREATOR = new Creator<CommLockInfo>() {
        @Override
        public CommLockInfo createFromParcel(Parcel in) {
            return new CommLockInfo(in);
        }

        @Override
        public CommLockInfo[] newArray(int size) {
            return new CommLockInfo[size];
        }
    };
}
