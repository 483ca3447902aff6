// Part of the backend stand-in (for the shop's cloud API, which can't be had): computes the
// answer of one API path from the request and the store. The returned element becomes the
// envelope's "data" (null for none); throw ApiException for an error answer.
package com.youzan.cashier.backend;

import com.google.gson.JsonElement;

public interface ApiHandler {
    JsonElement handle(ApiRequest req, Store store);
}
