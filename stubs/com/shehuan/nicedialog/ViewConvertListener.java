// Stand-in for NiceDialog (com.shehuan.nicedialog): only the members this app calls; written for
// this project.
package com.shehuan.nicedialog;

/** Fills the dialog's views once its layout is inflated. */
public abstract class ViewConvertListener {

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
