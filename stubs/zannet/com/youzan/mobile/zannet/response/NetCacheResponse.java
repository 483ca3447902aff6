// Stand-in for zannet's NetCacheResponse (the maker's network library, not served): wraps the
// answer R of a call (a NetResponse read from the same body) and says whether it came from a
// cache. Gson reads the body as R and wraps it, so Retrofit's GsonConverterFactory needs no help.
package com.youzan.mobile.zannet.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@JsonAdapter(NetCacheResponse.Factory.class)
public class NetCacheResponse<R> {

    public R response;
    public boolean fromCache;

    public NetCacheResponse(R response, boolean fromCache) {
        this.response = response;
        this.fromCache = fromCache;
    }

    static class Factory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <X> TypeAdapter<X> create(Gson gson, TypeToken<X> type) {
            Type inner = type.getType() instanceof ParameterizedType
                    ? ((ParameterizedType) type.getType()).getActualTypeArguments()[0] : Object.class;
            final TypeAdapter innerAdapter = gson.getAdapter(TypeToken.get(inner));
            return (TypeAdapter<X>) new TypeAdapter<NetCacheResponse>() {
                @Override
                public void write(JsonWriter out, NetCacheResponse value) throws IOException {
                    innerAdapter.write(out, value.response);
                }

                @Override
                public NetCacheResponse read(JsonReader in) throws IOException {
                    return new NetCacheResponse(innerAdapter.read(in), false);
                }
            };
        }
    }
}
