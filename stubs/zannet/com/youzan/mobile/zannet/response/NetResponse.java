// Stand-in for zannet's NetResponse (the maker's network library, not served): the JSON envelope
// that every backend answer comes in:
//   {"code": 0, "message": "", "data": <payload>}
// code 0 means success and data holds the payload (may be absent or null); any other code is an
// error whose text is in message.
package com.youzan.mobile.zannet.response;

public class NetResponse<T> {

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
