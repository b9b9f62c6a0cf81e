package com.renrotia.shop.interfaces

//父类View基类，所有接口实现改接口

interface IView {

}
