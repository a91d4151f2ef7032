/*
 * Plain JUnit checks of library parts that run without Android: the task scheduler and coroutine
 * dispatchers, DispatchedTask, request bodies, the deferred logger proxy, the transcoder registry
 * and the sign-in client builder. DeferredRegistry hands out a value the way Firebase's component
 * runtime does, so the proxy is exercised both before and after its logger arrives.
 */
package app;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import app.deferred.*;
import app.http.*;
import app.scheduling.*;
import app.signin.SignInClientBuilder;
import app.transcode.TranscoderRegistry;
import app.transcode.TranscoderRegistry.Entry;
import com.google.android.gms.signin.internal.SignInClientImpl;
import com.google.android.gms.signin.zac;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import kotlin.coroutines.EmptyCoroutineContext;
import okhttp3.MediaType;
import okio.*;
import org.junit.Test;

public class LibraryPartsTest {
    @Test
    public void schedulerLendsThreadsToBlockingWork() throws Exception {
        TaskScheduler scheduler = new TaskScheduler(1, 1_000_000_000L, "test", 4);
        // The barrier opens only when all three blocking tasks wait at once, each on its own
        // thread, and gives up after five seconds.
        CyclicBarrier barrier = new CyclicBarrier(3);
        CountDownLatch done = new CountDownLatch(4);
        // on a 1-thread core, 3 blocking tasks meet only if the pool lends them threads
        for (int i = 0; i < 3; i++) scheduler.dispatch(() -> {
            try {
                barrier.await(5, SECONDS);
                done.countDown();
            } catch (Exception ignored) {
            }
        }, TaskContexts.INSTANCE.getBlocking(), false);
        // The non-blocking task must still run while the blocking ones hold threads; all four
        // countdowns must land within five seconds.
        scheduler.dispatch(done::countDown, TaskContexts.INSTANCE.getNonBlocking(), false);
        assertTrue(done.await(5, SECONDS));

        Set<String> threads = ConcurrentHashMap.newKeySet();
        CountDownLatch ran = new CountDownLatch(2);
        Runnable record = () -> {
            // Trailing digits are stripped so threads compare by name prefix.
            threads.add(Thread.currentThread().getName().replaceAll("\\d+$", ""));
            ran.countDown();
        };
        new SchedulerDispatcher(1, 1_000_000_000L, 2).dispatch(EmptyCoroutineContext.INSTANCE, record);
        IoDispatcher.INSTANCE.dispatch(EmptyCoroutineContext.INSTANCE, record);
        assertTrue(ran.await(5, SECONDS));
        // Both dispatchers ran their task on DefaultDispatcher-worker threads.
        assertEquals(Collections.singleton("DefaultDispatcher-worker-"), threads);
    }

    @Test
    public void dispatchedTaskRunsBlockThenAfterTask() {
        StringBuilder log = new StringBuilder();
        Runnable block = () -> log.append("block,");
        // afterTask appends to the same log, so the order of block and afterTask shows.
        DispatchedTask task = new DispatchedTask(block, 7L, new TaskContext() {
            public boolean getBlocking() { return false; }
            public void afterTask() { log.append("after"); }
        });
        task.run();
        assertEquals("block,after", log.toString());
        // toString names the block by its identity hash in hex, as DebugStrings.addressOf gives,
        // followed by 7.
        assertTrue(task.toString().contains("@" + Integer.toHexString(System.identityHashCode(block)) + ", 7, "));
    }

    @Test
    public void requestBodiesWriteTheirBytes() throws Exception {
        File file = File.createTempFile("body", ".txt");
        Files.write(file.toPath(), "hello".getBytes());
        MediaType type = MediaType.get("text/plain");
        FileRequestBody fileBody = new FileRequestBody(file, type);
        Buffer sink = new Buffer();
        fileBody.writeTo(sink);
        // The file body reports the file's 5-byte length and streams its content.
        assertEquals(5, fileBody.contentLength());
        assertEquals("hello", sink.readUtf8());
        SourceRequestBody body = new SourceRequestBody(type, ByteString.encodeUtf8("abc"));
        // The default writer copies the route's body into the result's sink, here the same buffer.
        BodyWriter.Companion.getDEFAULT().write(new HttpRoute(body), new HttpResult(sink));
        assertEquals(3, body.contentLength());
        assertEquals("abc", sink.readUtf8());
    }

    /** A Deferred as Firebase's component runtime hands one in: handlers wait until the value is provided. */
    private static final class DeferredRegistry<T> implements Deferred<T> {
        /**
         * Handlers that arrived before any provider; provide runs them in arrival order, then
         * clears the list.
         */
        private final List<DeferredHandler<T>> waiting = new ArrayList<>();
        private Provider<T> provider;

        public void whenAvailable(DeferredHandler<T> handler) {
            // A handler arriving after provide runs at once.
            if (provider == null) waiting.add(handler);
            else handler.handle(provider);
        }

        void provide(Provider<T> value) {
            provider = value;
            for (DeferredHandler<T> handler : waiting) handler.handle(value);
            waiting.clear();
        }
    }

    @Test
    public void loggerProxyWaitsForTheDeferredLogger() {
        DeferredRegistry<DeferredLogger> registry = new DeferredRegistry<>();
        DeferredLoggerProxy proxy = new DeferredLoggerProxy(registry);
        proxy.writeLog("t", "early", 1, null);
        // Before the logger arrives the proxy hands out NOOP and reports neither loggable nor
        // initialized.
        assertSame(DeferredLoggerProxy.NOOP, proxy.getLogSink("x"));
        assertFalse(proxy.isLoggable("x") || proxy.isInitialized());
        List<String> written = new ArrayList<>();
        LogSink sink = new LogSink() {};
        DeferredLogger real = new DeferredLogger() {
            public LogSink getLogSink(String n) { return sink; }
            public boolean isLoggable(String n) { return true; }
            public boolean isInitialized() { return true; }
            public void writeLog(String t, String m, long ts, StaticSessionData e) { written.add(m); }
        };
        registry.provide(() -> real);
        proxy.writeLog("t", "late", 2, null);
        // The early write was held and replayed before the late one once the logger arrived.
        assertEquals(Arrays.asList("early", "late"), written);
        assertSame(sink, proxy.getLogSink("x"));
        assertTrue(proxy.isLoggable("x") && proxy.isInitialized());
    }

    @Test
    public void transcoderRegistryFindsResourceClasses() {
        TranscoderRegistry registry = new TranscoderRegistry();
        registry.entries.addAll(Arrays.asList(new Entry<>(Object.class, CharSequence.class, null),
                new Entry<>(Number.class, String.class, null), new Entry<>(Integer.class, String.class, null)));
        // Three entries fit Integer to CharSequence, since Integer fits each source and each
        // target fits CharSequence, yet CharSequence and String are listed once each; String fits
        // only the Object entry, and nothing produces Long.
        assertEquals(Arrays.asList(CharSequence.class, String.class), registry.findTranscoders(Integer.class, CharSequence.class));
        assertEquals(Arrays.asList(CharSequence.class), registry.findTranscoders(String.class, CharSequence.class));
        assertTrue(registry.findTranscoders(Integer.class, Long.class).isEmpty());
    }

    @Test
    public void signInBuilderBuildsAClient() {
        zac options = new zac();
        // The built client keeps the very options object it was given.
        assertSame(options, ((SignInClientImpl) new SignInClientBuilder().buildClient(null, null, null, options, null, null)).signInOptions);
    }
}
