// Stand-in for Umeng share's SnsPlatform (SDK not served): a share board entry. The app only
// names the type (in an unused ShareBoardlistener), so it carries nothing.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
