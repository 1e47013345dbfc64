// Stand-in for PictureSelector (com.luck.picture.lib): a picked media item; the app only declares one.
package com.luck.picture.lib.entity;

public class LocalMedia {
}
