/*
 * Drives the app's screens under Robolectric against a SQL Server stub listening on loopback,
 * covering the archive import started from ManutenzioneDB and the sending of the scanned list from
 * DaFareLista. Every test starts with a fresh stub and the shadowed Wi-Fi reporting network id 1,
 * and the stub is closed afterwards. saveParameters stores the connection settings through the
 * ParametriSQL screen, and the screens opened later read them. The import and send run off the
 * main thread, so each check comes after Ui.waitFor, which idles the main looper between polls.
 * The failure cases point the settings at a port where nothing listens or at a socket that never
 * answers, or they empty parametri.txt.
 */
package com.lanlalia.FANTI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlalia.FANTI.Database.DbAdapterDafare;
import com.lanlalia.FANTI.Database.DbAdapterFinitiFanti;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.SqlServerStub;

/** The two jobs that talk to SQL Server, against the stand-in in stubs/ started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class SqlServerTest {

    private SqlServerStub server;

    @Before
    public void startServerAndJoinWifi() throws Exception {
        // Port 0 lets the stub pick a free port, read back through server.port(); the database and
        // user must match the "fanti" and "tecnico" that saveParameters writes, and the password
        // must match its argument, or the login is refused.
        server = new SqlServerStub(0, "fanti", "tecnico", "segreta");
        // Id 1 counts as connected; sendWithoutWifiOrServerKeepsTheList passes -1 to get the "WIFI
        // non connesso" toast.
        wifi(1);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Replaces the connection info on the shadow WifiManager, so the app's next Wi-Fi check reads
     * this network id.
     */
    static void wifi(int networkId) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
    }

    static void saveParameters(String server, String password, String terminal) {
        // setup() brings the screen to resumed, and it opens with a dialog that must be confirmed
        // before the fields are filled.
        ParametriSQL screen = Robolectric.buildActivity(ParametriSQL.class).setup().get();
        Ui.confirm();
        // The two arrays pair by index; the instance field is left empty and the database and user
        // are fixed to what the stub was built with.
        int[] fields = {R.id.conIP, R.id.conIstanza, R.id.conDB, R.id.conUN, R.id.conPSW, R.id.idTerminale};
        String[] values = {server, "", "fanti", "tecnico", password, terminal};
        for (int i = 0; i < fields.length; i++) ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        screen.findViewById(R.id.btnSalvaPSQL).performClick();
    }

    /**
     * Builds a new ManutenzioneDB after saving, so the import uses the settings just written.
     */
    private ManutenzioneDB sync(boolean demo) throws InterruptedException {
        saveParameters("127.0.0.1:" + server.port(), "segreta", "T07");
        ManutenzioneDB screen = Robolectric.buildActivity(ManutenzioneDB.class).setup().get();
        // In demo mode the box is ticked before the import starts; demoSyncTakesTheProductsSold
        // then expects 2 products instead of 5.
        if (demo) screen.findViewById(R.id.checkBoxModDemo).performClick();
        screen.findViewById(R.id.importrubricaSQL).performClick();
        Ui.confirm();
        TextView log = screen.findViewById(R.id.logAgg);
        // waitFor gives up silently after 20 s, so on a timeout it is the assertEquals below that
        // fails.
        Ui.waitFor(() -> log.getText().toString().equals("Aggiornamento archivi completato"));
        assertEquals("Aggiornamento archivi completato", log.getText().toString());
        return screen;
    }

    @Test
    public void syncImportsClientsAndProductsAndStoresTheDate() throws Exception {
        sync(false);

        // A second screen is built because the update date is shown only when the screen opens.
        ManutenzioneDB again = Robolectric.buildActivity(ManutenzioneDB.class).setup().get();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("Archivi aggiornati al " + today, ((TextView) again.findViewById(R.id.titoloMDB)).getText().toString());

        RubricaSQLLite book = Robolectric.buildActivity(RubricaSQLLite.class).setup().get();
        // laidOut measures the list at 1080x1920, so its rows exist as child views and
        // getChildAt(0) is not null.
        RecyclerView clients = Ui.laidOut((RecyclerView) book.findViewById(R.id.rvContatti));
        assertEquals(2, clients.getAdapter().getItemCount()); // the one without an address and the supplier stay out
        assertEquals("Rossi Srl", ((TextView) clients.getChildAt(0).findViewById(R.id.rubDeno)).getText().toString());

        FinitiFantiSQLLite catalogue = Robolectric.buildActivity(FinitiFantiSQLLite.class).setup().get();
        assertEquals(5, ((RecyclerView) catalogue.findViewById(R.id.rvFiniti)).getAdapter().getItemCount());

        DaFareLista list = Robolectric.buildActivity(DaFareLista.class).setup().get();
        // The scanned EAN belongs to an imported product; 89.00 times 1.22 gives the 108.58 shown
        // with VAT.
        ScanListTest.scan(list, "8001234500011");
        assertEquals("€ : 89.00 Ivato : 108.58", Ui.text(list, R.id.PrezzoLetto));

        Viti screws = Robolectric.buildActivity(Viti.class).setup().get();
        EditText shelf = screws.findViewById(R.id.txtCodVite);
        shelf.requestFocus();
        shelf.setText("VL4");
        // Moving the focus away from the code field is what makes the screen look up VL4, after
        // which the length spinner holds three entries.
        screws.findViewById(R.id.txtQuanteViti).requestFocus();
        assertEquals(3, ((Spinner) screws.findViewById(R.id.spnLunghezza)).getCount());
    }

    @Test
    public void demoSyncTakesTheProductsSold() throws Exception {
        sync(true);
        DbAdapterFinitiFanti dba = new DbAdapterFinitiFanti(RuntimeEnvironment.getApplication()).open();
        assertEquals(2, dba.fetchFiniti().getCount());
        dba.close();
    }

    @Test
    public void syncThatCannotConnectSaysSo() throws Exception {
        int closedPort;
        // The socket is closed as soon as its free port is known, so a connection to that port is
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        saveParameters("127.0.0.1:" + closedPort, "segreta", "T07");
        ManutenzioneDB screen = Robolectric.buildActivity(ManutenzioneDB.class).setup().get();
        // Reset so that the count below includes only the toasts of this import.
        ShadowToast.reset();
        screen.findViewById(R.id.importrubricaSQL).performClick();
        Ui.confirm();
        Ui.waitFor(() -> ShadowToast.shownToastCount() == 2); // one from each import
        assertEquals("java.sql.SQLException: Impossibile connettersi", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.text(screen, R.id.logAgg).startsWith("Non utilizzare"));

        emptyParametriTxt(); // each import says the file is unreadable, then that it cannot connect
        screen.findViewById(R.id.importrubricaSQL).performClick();
        Ui.confirm();
        // Six is the two toasts from the first run plus two from each of the two imports this
        // time.
        Ui.waitFor(() -> ShadowToast.shownToastCount() == 6);
        assertEquals("java.sql.SQLException: Impossibile connettersi", ShadowToast.getTextOfLatestToast());
    }

    private static void emptyParametriTxt() throws Exception {
        // Writes zero bytes, leaving the file present but empty.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "parametri.txt").toPath(), new byte[0]);
    }

    private DaFareLista scanListWithTwoRows() {
        // The rows are written before the activity is built so that the list loads them when it
        // opens; quantities are passed as text.
        DbAdapterDafare dba = new DbAdapterDafare(RuntimeEnvironment.getApplication()).open();
        dba.InserisciDafare("8001234500011", "2", "Trapano avvitatore 18V");
        dba.InserisciDafare("8001234500042", "150", "Vite legno testa svasata 4x40");
        dba.close();
        return Robolectric.buildActivity(DaFareLista.class).setup().get();
    }

    /**
     * Counts the rows left in the local list, which is how the tests tell whether a send emptied
     * it.
     */
    private int localRows() {
        DbAdapterDafare dba = new DbAdapterDafare(RuntimeEnvironment.getApplication()).open();
        int n = dba.CaricaDaFare().getCount();
        dba.close();
        return n;
    }

    @Test
    public void sendPutsEveryRowInScarichilettoreAndEmptiesTheList() throws Exception {
        saveParameters("127.0.0.1:" + server.port(), "segreta", ""); // an empty terminal id is sent as it is
        DaFareLista list = scanListWithTwoRows();
        shadowOf(list).clickMenuItem(R.id.SalvaRilevazione);
        Ui.confirm();
        // A successful send closes the screen, so finishing marks its end.
        Ui.waitFor(list::isFinishing);

        assertEquals("Dati inseriti correttamente", ShadowToast.getTextOfLatestToast());
        assertEquals(0, localRows());
        assertTrue(list.isFinishing());
        // data() reads H2 directly, without going through the TDS side of the stub.
        try (Connection db = server.data();
             ResultSet rs = db.createStatement().executeQuery("select ean, pz, terminale from scarichilettore order by ean")) {
            assertTrue(rs.next());
            // The trailing space is the empty terminal id joined after the quantity.
            assertEquals("8001234500011 2 ", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getString(3));
            assertTrue(rs.next());
            assertEquals("8001234500042 150 ", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getString(3));
        }
    }

    @Test
    public void sendWithoutWifiOrServerKeepsTheList() throws Exception {
        // Holds the silent peer until the test releases it, so the app stays waiting on the
        // connection.
        CountDownLatch answer = new CountDownLatch(1);
        try (ServerSocket silent = new ServerSocket(0)) { // takes the connection and says nothing until answer
            new Thread(() -> {
                try (Socket s = silent.accept()) {
                    // The socket is closed when the latch is released or after 5 s, and that
                    // closed connection is what the app reports as unable to connect.
                    answer.await(5, TimeUnit.SECONDS);
                } catch (Exception e) {
                }
            }).start();
            saveParameters("127.0.0.1:" + silent.getLocalPort(), "segreta", "T07");
            DaFareLista list = scanListWithTwoRows();

            wifi(-1);
            shadowOf(list).clickMenuItem(R.id.SalvaRilevazione);
            // With no network the refusal is immediate and needs no confirmation.
            assertEquals("WIFI non connesso. Impossibile procedere", ShadowToast.getTextOfLatestToast());

            wifi(1);
            ShadowToast.reset();
            shadowOf(list).clickMenuItem(R.id.SalvaRilevazione);
            Ui.confirm();
            assertEquals(0, ShadowToast.shownToastCount()); // the screen is not held while the server is silent
            // Releasing the peer makes it close the socket, which produces the one error toast
            // awaited next.
            answer.countDown();
            Ui.waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("java.sql.SQLException: Impossibile connettersi", ShadowToast.getTextOfLatestToast());
            TextView snackbar = list.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals("Impossibile connettersi", snackbar.getText().toString());
            assertEquals(2, localRows());

            emptyParametriTxt(); // the unreadable file is said, then no connection; the list stays
            shadowOf(list).clickMenuItem(R.id.SalvaRilevazione);
            Ui.confirm();
            // Three is the earlier connection error plus the two toasts of this send.
            Ui.waitFor(() -> ShadowToast.shownToastCount() == 3);
            assertEquals("java.sql.SQLException: Impossibile connettersi", ShadowToast.getTextOfLatestToast());
            assertEquals(2, localRows());
        }
    }
}
