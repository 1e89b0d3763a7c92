// Stand-in for the Umeng social share SDK: the share session handed to the callbacks.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
