/*
 * Requests one shell resource by id: it passes an empty string and the id to FetchRequest. Its
 * destination directory, zip file and historic-version cleanup all come from
 * ShellResourceFetcher.ShellResourceFileConfig.
 */
package com.miui.gallery.editor.photo.screen.shell.res;

import com.miui.gallery.net.fetch.FetchRequest;

import java.io.File;

public class ShellRequest extends FetchRequest {

    ShellRequest(long resourceId) {
        super("", resourceId);
    }

    @Override
    public void deleteHistoricVersion() {
        ShellResourceFetcher.ShellResourceFileConfig.deleteHistoricVersion();
    }

    @Override
    public File getDestDir() {
        return ShellResourceFetcher.ShellResourceFileConfig.resItemDir(mId);
    }

    @Override
    public File getZipFile() {
        return ShellResourceFetcher.ShellResourceFileConfig.resItemZipFile();
    }
}
