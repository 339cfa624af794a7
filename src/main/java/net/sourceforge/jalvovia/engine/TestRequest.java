/*
 * Declares an empty static getUserInfo that sends no request and returns nothing.
 */
package net.sourceforge.jalvovia.engine;

public class TestRequest {

    public static void getUserInfo(){
    }
}
