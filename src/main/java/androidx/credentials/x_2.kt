package androidx.credentials

import android.os.Bundle
import org.json.JSONObject

/**
 * Public key credential option built from a JSON request.
 *
 * @throws IllegalArgumentException if [requestJson] is empty, or not a valid JSON
 */
class x_2(
    requestJson: String,
    allowedProviders: Set<*>?,
    requestData: Bundle?,
    candidateQueryData: Bundle?,
    parameters: Int,
) : l_2 (
    parameters,
    requestData,
    candidateQueryData,
    "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL",
    allowedProviders,
    false,
    true,
) {
    @JvmField val g: String = requestJson

    init {
        // Stays false unless parsing succeeds, so an empty string is rejected without attempting a
        // parse.
        var isValidJson = false
        if (requestJson.isNotEmpty()) {
            try {
                // Parsed only to validate. Any exception, including text that is not a JSON
                // object, leaves the flag false.
                JSONObject(requestJson)
                isValidJson = true
            } catch (e: Exception) {
                // Do nothing, fall through.
            }
        }

        require(isValidJson) { "requestJson must not be empty, and must be a valid JSON" }
    }
}
