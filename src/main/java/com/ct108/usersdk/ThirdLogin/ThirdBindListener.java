/*
 * Declares no methods, so an implementing class takes on no obligations.
 */
package com.ct108.usersdk.ThirdLogin;

public interface ThirdBindListener {

}
