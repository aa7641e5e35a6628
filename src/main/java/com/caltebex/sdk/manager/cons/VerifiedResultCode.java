/*
 * Lists the code values a real-name verification result can carry.
 */
package com.caltebex.sdk.manager.cons;

//实名验证结果中的code
public class VerifiedResultCode {
    public final static int SUCCESS					=	0;//成功
    /**
     * Codes 1 and 2 are both failures. They differ only in whether the game may keep running.
     */
    public final static int FAILURE_AND_RESUME_GAME	=	1;//失败，不影响游戏
    public final static int FAILURE_AND_STOP_GAME 	= 	2;//失败，影响游戏
    public final static int Other 		            = 	9;//9 其他问题
}
