package com.dorvofen.mapping;

/**
 * Result callback to handle the results of an async call to {@link PwMappingModule#getSvgInBackground(android.content.Context, String, PwOnSvgDownloadCallback)}.
 */
public interface PwOnSvgDownloadCallback {
    /**
     * Fired upon success of svg download.
     * 
     * @param svg
     *            - the raw svg file as a String
     */
    public void onSuccess(String svg);

    /**
     * In case anything goes wrong this is the callback called.
     * 
     * @param errorCode
     *            The error code, referred by {@link com.dorvofen.mapping.MappingModule} errors.
     * @param errorMessage
     *            a string explaining the possible reason for the error.
     */
    public void onFail(int errorCode, String errorMessage);
}
