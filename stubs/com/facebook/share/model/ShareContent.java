// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent: the common type of the
// contents handed to ShareDialog.
package com.facebook.share.model;

public abstract class ShareContent {
}
