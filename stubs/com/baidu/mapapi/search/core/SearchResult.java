// Stand-in for the Baidu LBS map SDK's search (not served by any registry): only the members this app
// calls.
package com.baidu.mapapi.search.core;

/**
 * 检索结果的基类：error 说明检索是否成功。
 */
public class SearchResult {

    public enum ERRORNO {
        /**
         * Only two codes exist here; the real enum has many more.
         */
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
