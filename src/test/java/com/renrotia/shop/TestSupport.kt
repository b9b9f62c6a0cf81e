package com.renrotia.shop

import android.os.Looper
import com.renrotia.shop.stub.ShopServer
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/** What the job tests share: the stand-in backend and waiting for the app's requests. */
object TestSupport {

    /**
     * Starts the stand-in backend once per process (the app keeps its first Retrofit instance)
     * and seeds fresh data for each test.
     */
    fun startBackend() {
        System.setProperty("shop.baseUrl", ShopServer.start())
        ShopServer.reset()
        forgetEarlierTests()
    }

    /**
     * The event bus outlives a test in this process: screens of earlier tests that were never
     * destroyed would still answer this test's events, so they leave it (the new Application stays).
     */
    private fun forgetEarlierTests() {
        val bus = EventBus.getDefault()
        val field = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        val subscribers = synchronized(bus) { (field.get(bus) as Map<*, *>).keys.toList() }
        subscribers.filter { it !== RuntimeEnvironment.getApplication() }.forEach { bus.unregister(it) }
    }

    /** Lets the main looper run, while the app's background requests come back, until [done] holds. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = Instant.now().plusSeconds(seconds.toLong())
        while (Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Lets the main looper run for a while, for what should not happen. */
    fun settle() {
        waitUntil(2) { false }
    }
}
