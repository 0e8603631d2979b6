/*
 * An RxJava error consumer that prints the stack trace of each throwable it receives.
 */
package app.core

import io.reactivex.rxjava3.functions.Consumer

class GlobalErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = error.printStackTrace()
}
