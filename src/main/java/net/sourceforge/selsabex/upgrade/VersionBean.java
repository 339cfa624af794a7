package net.sourceforge.selsabex.upgrade;

/**
 * The update config of api/upload/getupdateconfig. It comes as a bare object, not inside the
 * errno envelope.
 */
public class VersionBean {

    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String updateLog;
}
