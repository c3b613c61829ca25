/*
 * Serializable list of ProduceBean built on ArrayList, where every override only calls the
 * ArrayList version, so lookups, removal and size act as in a plain ArrayList.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
class BMSProduceList : ArrayList<ProduceBean>(){

    override fun contains(element: ProduceBean): Boolean {//元素判断方法
        return super.contains(element)
    }

    override fun indexOf(e: ProduceBean): Int {
        return super.indexOf(e)
    }

    override fun lastIndexOf(element: ProduceBean): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 until size.
     */
    override fun removeAt(index: Int):ProduceBean {
        return super.removeAt(index)
    }

    override fun remove(element: ProduceBean): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size

}
