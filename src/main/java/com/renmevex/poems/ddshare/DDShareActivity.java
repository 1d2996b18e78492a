package com.renmevex.poems.ddshare;

import cn.sharesdk.dingding.utils.DingdingHandlerActivity;

/**钉钉回调Activity **/
public class DDShareActivity  extends DingdingHandlerActivity{

}
