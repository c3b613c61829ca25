/*
 * Repeatedly waits out the rest of a PausableTimer's duration and runs its callback until the
 * calling coroutine is cancelled.
 */
package app.share

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// 周期任务循环
suspend fun CoroutineScope.periodicTaskLoop(task: PausableTimer) {
    while (isActive) {
        // 等待剩余时间
        delay(task.duration - task.elapsedTime)

        // 执行回调
        task.callback()

        // 记录经过的时间
        val elapsed = System.currentTimeMillis()
        task.elapsedTime = System.currentTimeMillis() - elapsed
    }
}
