package hc

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins

object d_2 {
    fun b(handler: Consumer<in Throwable>) = RxJavaPlugins.setErrorHandler(handler)
}
