/*
 * Collects the app's constants: request codes, share-platform keys, the external cache directory,
 * the server base address and the Intent extra keys. Every value is static and final. The nested
 * interfaces group constants so callers write RequestCode.X or Extra.X, since interface fields are
 * implicitly public, static and final.
 */
package com.galdavio.knowbaby;

import android.os.Environment;

public class AppConfig {
    /**
     * 请求码，选择图片
     */
    public static final byte REQUEST_PHOTO_TASK = 0X01;
    /**
     * 请求码，评论
     */
    public static final byte REQUEST_CAMMENT_TASK = 0X02;

    /**
     * 友盟注册的平台：新浪微博
     */
    public static final String PLATFORM_SINA = "sina";
    /**
     * 友盟注册的平台：腾讯微博
     */
    public static final String PLATFORM_TENCENT = "tencent";

    /**
     * Evaluated once when the class is first loaded, from the external storage root. The trailing
     * slash lets callers append a file name directly. AppContext.onCreate creates this directory
     * if it is missing.
     */
    public static final String PATH = Environment.getExternalStorageDirectory()
            .toString() + "/konwbaby_cache/";

    // 域名
    public static final String HOST = "http://app.service.example:8080";
    public static final String API_PATH = "/KnowBaby";
    /**
     * Service paths should be appended to API_HOST rather than HOST, because the API lives under
     * the API_PATH prefix on the same host and port.
     */
    public static final String API_HOST = HOST + API_PATH;

    /**
     * Request codes with distinct values from 1 to 7. This lets one result handler tell the album,
     * camera, crop, photo-return, address and expert flows apart.
     */
    public interface RequestCode {
        /**
         * 选择相册照片
         */
        int CHOOSE_PHOTO_ALBUM = 0x01;
        /**
         * 拍照
         */
        int TACK_PICTURE = 0x02;
        /**
         * 裁剪头像
         */
        int PHOTO_CROP = 0x03;
        /**
         * 选择照片返回上一页
         */
        int CHOOSE_PHOTO = 0x04;
        /**
         * 选择地址
         */
        int CHOOSE_ADDRESS = 0x05;
        /**
         * 添加地址
         */
        int ADD_ADDRESS = 0x06;
        /**
         * 咨询专家
         */
        int ASK_EXPERT = 0x07;
    }

    /**
     * 一些关于intent传值的key
     *
     */
    public interface Extra {

        /**
         * The keys below name Intent extras. The string values are arbitrary, but the sender and
         * the receiver must use the same constant.
         */
        String KNOWLEDGE_TYPE = "knowledgebase.type";

        String KNOWLEDGE_TYPE_CHILD = "knowledgebase.type.child";

        String KNOWLEDGE_BASE = "knowledgebase.content";

        String ALARM_ALERT = "alarm_alert";

        String COMMON_ALARM = "common_alarm";

        String NOTICE = "notice";

        String BABY_INFO = "baby_info";

        /**
         * 添加定时提醒
         */
        String ADD_ALERT = "add.alert";
        /**
         * 订单号
         */
        String ORDERNUMBER = "order_number";
        /**
         * MALL_ORDER and MALL_ORDER_NO are separate keys, so one Intent can carry both of their
         * values at the same time.
         */
        String MALL_ORDER = "mall_order";
        String MALL_ORDER_NO = "mall_order_no";

        String MALL_ACTIVITY = "mall_activity";

        String MALL_ACTIVITY_GOODS = "mall_activity_goods";

        String SELECTED_ADDRESS = "selected_address";

        String MALL_ORDER_ID = "mall_order_id";

        String MALL_ORDER_REVIEW = "mall_order_review";

        String ADDRESS_ADDED = "address_added";

        String MALL_ADDRESS_ID = "mall_address_id";

        String MALL_ORDER_GOODS_ID = "mall_order_goods_id";

        String MALL_ORDER_NUMBER = "mall_order_number";

        String MALL_ORDER_PAYTYPE = "mall_order_paytype";

        String MALL_ORDER_SIZE = "mall_order_size";

        String MALL_ORDER_NUM = "mall_order_num";

        String MALL_ORDER_REPAY = "true";

        String MALL_ORDER_PRICE = "mall_order_price";
    }

}
