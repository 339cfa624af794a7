package net.sourceforge.jalvovia.url;

import com.visual.sport.street.R;

import net.sourceforge.cyvolor.AppApplication;

/**
 * The server's base URL, ending in "/": the setting host_url in res/values/settings.xml.
 */
public class URLBuilder {

    private static final URLBuilder ourInstance = new URLBuilder();

    public static URLBuilder ins() {
        return ourInstance;
    }

    private URLBuilder() {
    }

    public String getHostUrl() {
        return AppApplication.getInstance().getString(R.string.host_url);
    }
}
