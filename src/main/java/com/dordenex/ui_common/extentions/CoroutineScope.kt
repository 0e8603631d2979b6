/*
 * Launches block and hands any throwable it ends with, cancellation included, to onError instead
 * of the scope.
 */
package com.dordenex.ui_common.extentions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchCatching(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) =
    launch { runCatching { block() }.onFailure(onError) }
