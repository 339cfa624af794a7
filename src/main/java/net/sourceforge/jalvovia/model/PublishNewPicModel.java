/*
 * Picture slot for a post: local and remote URLs, a resource id and an add flag.
 */
package net.sourceforge.jalvovia.model;

public class PublishNewPicModel {


    public String localUrl;
    public boolean isAdd;
    public int resourceId;
    public String remoteUrl;
}
