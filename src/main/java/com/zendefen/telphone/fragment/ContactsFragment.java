package com.zendefen.telphone.fragment;

import com.zendefen.common.BaseFragment;

/**
 * 联系人
 */
public class ContactsFragment extends BaseFragment{
    
}
