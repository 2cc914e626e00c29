/*
 * Base for a request description that keeps a URL, extra headers, a parameter string and the local
 * file its response is written to. Subclasses set the URL and file-name pattern and turn the saved
 * data into an object through getLoadedObject. The file name joins the pattern with the property
 * UUID.
 */
package com.syreren.ui.maps;

import android.content.Context;

import com.syreren.delivery.service.AuxStorage;

import java.io.File;
import java.io.OutputStream;

import org.apache.http.message.HeaderGroup;

public abstract class HttpPost<T>  {
    private String url;
    private String patternFileName;
    private String propertyUuid;
    private File file;
    private HeaderGroup headers;
    private String params;
    
    public HttpPost(String propertyUuid) {
        // A null UUID is stored as an empty string, so getFileName never appends "null".
        if (propertyUuid == null) {
            this.propertyUuid = "";
        } else {
            this.propertyUuid = propertyUuid;
        }
        headers = new HeaderGroup();
        params = null;
    }

    public String getUrl() {
        return url;
    }

    protected void setUrl(String newValue) {
        url = newValue;
    }

    public String getFileName() {
        return patternFileName + propertyUuid;
    }

    protected void setPatternFileName(String newValue) {
        patternFileName = newValue;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File localDirectory, String fileName) {
        file = new File(localDirectory, fileName);
    }

    public HeaderGroup getHeaders() {
        return headers;
    }

    public abstract T getLoadedObject(Context context);
    
    public void setParams(String value) {
        params = value;
    }
    
    public String getParams() {
        return params;
    }
    
    public OutputStream getOutputStream(Context context) {
        File aux = AuxStorage.getStorageDirectory(context);
        // Also replaces the stored file: with pattern "sales_" and UUID "42", getFile afterwards
        // returns "sales_42.temp" in the storage directory.
        this.setFile(aux, this.getFileName() + ".temp");
        return AuxStorage.getOutputStream(context, this.getFile());
    }

    public String getPropertyUuid() {
        return propertyUuid;
    }
    
}
