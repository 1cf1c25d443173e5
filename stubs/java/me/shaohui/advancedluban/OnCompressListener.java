// Stand-in for advancedluban's OnCompressListener (the library is not served here).
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();
    void onSuccess(File file);
    void onError(Throwable e);
}
