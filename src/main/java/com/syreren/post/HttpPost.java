package com.syreren.post;

import android.content.Context;

import com.syreren.delivery.service.AuxStorage;

import java.io.File;
import java.io.OutputStream;

import org.apache.http.message.HeaderGroup;

/**
 * abstract class to create file and headers for all kind of HttpPost methods
 *
 * @param <T> - type for result after loading
 */
public abstract class HttpPost<T> {

    private String url;

    private String propertyUuid;
    private String patternFileName;
    private File file;

    private HeaderGroup headers;
    private String params;

    /**
     * initialize file and headers
     *
     * @param propertyUuid
     */
    public HttpPost(String propertyUuid) {
        // A null uuid becomes "" so that getFileName never ends in the text "null".
        if (propertyUuid == null) {
            this.propertyUuid = "";
        } else {
            this.propertyUuid = propertyUuid;
        }
        headers = new HeaderGroup();
        // Null params means the request is sent with no body. HttpPostTask also skips the body
        // when params is empty.
        params = null;

    }

    /**
     * get url to download file
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * set url for create headers
     *
     * @param url - String
     */
    protected void setUrl(String url) {
        this.url = url;
    }

    /**
     * get file name
     *
     * @return String
     */
    public String getFileName() {
        // Builds the name as prefix plus uuid, e.g. "Graphics" + "42" gives "Graphics42". If
        // setPatternFileName was never called, the prefix is "null".
        return patternFileName + propertyUuid;
    }

    /**
     * set file name pattern
     *
     * @param patternFileName - String
     */
    protected void setPatternFileName(String patternFileName) {
        this.patternFileName = patternFileName;
    }

    /**
     * get file
     *
     * @return File
     */
    public File getFile() {
        return file;
    }

    /**
     * create File for storage sign
     *
     * @param dir      - File directory
     * @param fileName - String name of file
     */
    public void setFile(File dir, String fileName) {
        // Replaces the file from any earlier call. getFile returns whichever file was set last.
        this.file = new File(dir, fileName);
    }

    /**
     * return headers for create HttpPost request
     *
     * @return HeaderGroup headers
     */
    public HeaderGroup getHeaders() {
        // Returns the live group rather than a copy. Subclasses add their own headers to it in
        // their constructors.
        return headers;
    }

    /**
     * set params for create Post
     *
     * @param params - String
     */
    public void setParams(String params) {
        this.params = params;
    }

    /**
     * get params for create Post
     *
     * @return String
     */
    public String getParams() {
        return params;
    }

    /**
     * set write Stream for writing response from server
     *
     * @param context - Context
     */
    public OutputStream getOutputStream(Context context) {
        File dir = AuxStorage.getStorageDirectory(context);
        // The response is written to "<fileName>.temp" in the storage directory, not to the final
        // name. Calling this again points getFile at that temp file.
        setFile(dir, getFileName() + ".temp");

        return AuxStorage.getOutputStream(context, getFile());
    }

    /**
     * get uuid of property
     *
     * @return String
     */
    public String getPropertyUuid() {
        return propertyUuid;
    }

    /**
     * get object after loading
     *
     * @param context
     * @return T object
     */
    abstract public T getLoadedObject(Context context);
}
