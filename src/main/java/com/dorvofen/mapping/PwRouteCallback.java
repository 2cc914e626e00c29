/*
 * Reports calculated routes, or an error code with its message.
 */
package com.dorvofen.mapping;

import com.dorvofen.mapping.model.PwRoute;

import java.util.List;

public interface PwRouteCallback {

    public void onSuccess(List<PwRoute> routes);

    public void onFail(int errorCode, String message);
}
