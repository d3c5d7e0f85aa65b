package com.zendefen.telphone.fragment;

import com.zendefen.common.BaseFragment;

/**
 * 与我自己相关
 */
public class FreeTelphoneAboutMe extends BaseFragment {

}
