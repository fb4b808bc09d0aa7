package com.solvivik.union.sdk.project_mm.cache;

import com.solvivik.union.sdk.project_mm.web_ui.model.MMZipConfigModel;

/**
 * project_mm的缓存：本地html包的配置
 */
public class MMContextCache {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final MMContextCache instance = new MMContextCache();

    /**
     * Null until HtmlUtils.initConfig has parsed config.json.
     */
    private volatile MMZipConfigModel zipConfigModel;

    public static MMContextCache getInstance() {
        return instance;
    }

    private MMContextCache() {
    }

    /**
     * Callers must handle null, since nothing is returned before a model has been set.
     */
    public MMZipConfigModel getZipConfigModel() {
        return zipConfigModel;
    }

    /**
     * The field is volatile, so a model set on a worker thread is seen by later reads on other
     * threads.
     */
    public void setZipConfigModel(MMZipConfigModel zipConfigModel) {
        this.zipConfigModel = zipConfigModel;
    }
}
