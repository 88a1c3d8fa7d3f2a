/*
 * A contract for HTTP calls that return the response body as a string: GET, form POST and PUT,
 * DELETE, and an upload POST that takes a local image path.
 */
package com.evnotra.forum.http;

import java.util.List;

import org.apache.http.NameValuePair;

public interface HttpApi {

    String doGet(String strUrl);

    String doPost(String strUrl, List<NameValuePair> params);

    String doPut(String strUrl, List<NameValuePair> params);

    String doDelete(String strUrl);

    String doPicPost(String strUrl, String imagepath);
}
