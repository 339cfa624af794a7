/*
 * Holds one eagerly created instance whose initApplication method has an empty body.
 */
package net.sourceforge.dramenia;

/**
 * 强召唤Jarvis
 */
public class Jarvis {

    private static final Jarvis instance = new Jarvis();

    private Jarvis(){

    }

    public static Jarvis getInstance() {
        return instance;
    }

    //初始化应用
    public void initApplication(){


    }
}
