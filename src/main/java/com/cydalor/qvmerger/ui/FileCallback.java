/*
 * Callback interface handing one chosen File to its implementer through onFileSelected.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;

public interface FileCallback {
	public void onFileSelected(File file);
}
