/*
 * Declares no members of its own, so implementing it means implementing IView alone.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.interfaces.IView

interface SplashView : IView
