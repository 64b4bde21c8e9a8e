package com.zalsario.zsystem.jni;

/**
 * The activity an application's game runs in. Everything it does is inherited from
 * ZSystemActivity; applications such as PsmApp subclass it to gate or extend the start.
 */
public class ZActivity extends ZSystemActivity {
}
