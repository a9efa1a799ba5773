/*
 * Callback contract delivering either a possibly-null result or a possibly-null error type.
 */
package co.ixsavan.vieted.api.dfev2

import co.ixsavan.vieted.entities.constants.ErrorType

interface OnResponseListener<in T> {
    fun onResponseSuccess(data: T?)
    fun onResponseError(errorType: ErrorType?)
}
