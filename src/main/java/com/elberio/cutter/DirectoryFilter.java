/*
 * Folder chooser filter that accepts only directories that are not hidden.
 */
package com.elberio.cutter;

import java.io.File;
import java.io.FileFilter;

// Filter only Directories
class DirectoryFilter implements FileFilter {
	final FolderChooser chooser;

	DirectoryFilter(FolderChooser folderChooser) {
		super();
		chooser = folderChooser;
	}

	public boolean accept(File file) {
		return !file.isHidden() && file.isDirectory();
	}
}
