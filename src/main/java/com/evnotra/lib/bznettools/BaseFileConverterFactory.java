/*
 * Supplies Retrofit's body and string converters for an API that wraps results in a JSON envelope.
 * Every response is parsed as an envelope; its data field is decoded into the declared type and
 * returned inside a BaseFiled. Arguments annotated with LifecycleParam are flattened through Gson
 * into a string map and sent either as a form body or as a query string joined by ampersands. All
 * other request bodies go to the wrapped GsonConverterFactory, and other string conversions are
 * left to Retrofit.
 */
package com.evnotra.lib.bznettools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseFileConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory delegateFactory;

    public static BaseFileConverterFactory createDefault() {
        Gson gson = new Gson();
        return create(gson);
    }

    public static BaseFileConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        } else {
            return new BaseFileConverterFactory(gson);
        }
    }

    private BaseFileConverterFactory(Gson gson) {
        this.gson = gson;
        this.delegateFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the parameter's own annotations are checked, so a LifecycleParam on the method does
        // not switch to form encoding.
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof LifecycleParam) {
                return new FormBodyConverter<>();
            }
        }
        return delegateFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type given by Retrofit is used only for the data field; this converter's result is
        // always a BaseFiled wrapping it.
        return new ResponseBodyConverter(gson, type);
    }


    @Override
    @Nullable
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof LifecycleParam) {
                return new QueryStringConverter<>();
            }
        }
        // Returning null lets Retrofit fall back to its next string converter or its default
        // toString handling.
        return null;
    }

    private static final class ResponseBodyConverter<T> implements Converter<ResponseBody, BaseFiled<T>> {
        private final Gson gson;
        Type type;

        /**
         * 类型T就是需要转换的类型
         */

        ResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public BaseFiled<T> convert(@NonNull ResponseBody value) throws IOException {

            return parseBody(value);
        }

        public BaseFiled<T> parseBody(@NonNull ResponseBody value) throws IOException {
            BaseFiled<T> resultNew;
            try {
                // string() reads the whole body; the raw text is kept so it can be logged later
                // through jsonX.
                String jsonStr = value.string();
                BaseFiledX baseFiledX = gson.fromJson(jsonStr, BaseFiledX.class);
                // The data element is decoded separately into the target type. For example,
                // {"error_code":0,"count":2,"data":[...]} yields count 2 and data parsed from the
                // array, while a missing data field leaves data null.
                T data = gson.fromJson(baseFiledX.data, type);
                resultNew = new BaseFiled<T>();
                resultNew.data = data;
                resultNew.error_code = baseFiledX.error_code;
                resultNew.error_message = baseFiledX.error_message;
                resultNew.count = baseFiledX.count;
                resultNew.jsonX = jsonStr;
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), e.toString() + "\n" + value.toString());
                // Parse errors are logged with the body's description and then rethrown, so the
                // call fails instead of producing a partial result.
                throw e;
            } finally {
                // Closed in every case, including on failure, which releases the underlying
                // connection.
                value.close();
            }
            return resultNew;
        }
    }

    private static class BaseFiledX implements Serializable {
        public JsonElement data;
        public int count;
        public int error_code;
        public String error_message;
    }

    private static final class QueryStringConverter<T> implements Converter<T, String> {
        @Override
        public String convert(@NonNull T value) throws IOException {
            return toQueryString(value);
        }

        public String toQueryString(@NonNull T value) throws IOException {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            // The value is round-tripped through JSON into a string map, so it must serialize to a
            // flat object; Gson's defaults drop null fields.
            Map<String, String> map = gson.fromJson(gson.toJson(value), type);
            String queryString = "";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Each pair is prefixed with an ampersand and is not URL-encoded here. An object
                // with a=1 and b="x" gives "&a=1&b=x", and an object with no non-null fields gives
                // no pairs.
                queryString += "&" + entry.getKey() + "=" + entry.getValue();
            }
            return queryString;
        }
    }

    private static final class FormBodyConverter<T> implements Converter<T, RequestBody> {

        @Override
        public RequestBody convert(@NonNull T value) throws IOException {
            return toFormBody(value);
        }

        public RequestBody toFormBody(@NonNull T value) throws IOException {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> map = gson.fromJson(gson.toJson(value), type);
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // FormBody.Builder encodes each name and value, unlike the query-string path.
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            return formBuilder.build();
        }
    }
}
