/*
 * Receives a segment download's result: the merged segment list, or failure.
 */
package com.dorvofen.mapping;

import com.dorvofen.mapping.model.Segment;

import java.util.List;

public interface PwOnSegmentDownloadListener {
    public void onSuccess(List<Segment> listSegmentServiceDatas);

    public void onFailed();
}
