/*
 * Persists player progress and a sound setting in two MIDP record stores whose names the
 * constructor builds from the MIDlet class name, so a SaveStore must exist before any save or
 * load. saveGame writes five records in a fixed order into a recreated store, and loadGame reads
 * them back by ids 1 to 5 into the game. saveSetting and loadSettings do the same for a single
 * setting record. Each record is a boolean flag followed by its value, and failures are printed or
 * ignored rather than thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class SaveStore	{

	RaceCanvas game;

	/**
	 * Overwritten with the ids returned by addRecord in saveGame; loadGame reads fixed ids
	 * instead.
	 */
	static int nameRecordId = 2;
	static int settingsRecordId = 1;
	static int staminaRecordId = 1;
	static int horseTypeRecordId = 3;
	static int healthRecordId = 3;

	/**
	 * Filled from the high score name form.
	 */
	String playerName = "";
	String playerLabel;
	/**
	 * Holds the value read back by saveSetting right after writing it.
	 */
	int settingValue;

	static RecordStore openStore;

	/**
	 * Scratch buffers for record bytes; healthData is also reused by the loading and settings code
	 * for other records.
	 */
	byte nameData[];
	byte healthData[];
	byte staminaData[];
	byte horseTypeData[];
	byte balanceData[];

	static RecordStore settingsStore;

	static String settingsStoreName		= "Settings";
	int defaultRecordId					= 3;

	static String recordStoreName;

	SaveStore(RaceCanvas game)	{
	this.game = game;
	settingsStoreName = game.midlet.getClass().getName() + "settings12";
	recordStoreName = game.midlet.getClass().getName() + "USERREC";
	}


	/**
	 * Removes the whole progress store; failures, such as no store existing, are ignored, and the
	 * next loadGame then falls back to defaults.
	 */
	public void deleteSave()	{
		try	{
			RecordStore.deleteRecordStore(recordStoreName);
		} 	catch(Exception e)	{
		}
	}



	//Save player progress
            public void saveGame()	{
                try {
                    // Opened without create, so if the store does not exist yet
                    // RecordStoreNotFoundException is caught below and nothing is saved; loadGame
                    // is what creates it.
                    openStore = RecordStore.openRecordStore(recordStoreName, false);

                    // One byte stream and data stream per record, each producing its own byte
                    // array.
                    ByteArrayOutputStream nameBAOS, healthBAOS, staminaBAOS, horseTypeBAOS, balanceBAOS;
                    DataOutputStream nameOut, healthOut, staminaOut, horseTypeOut, balanceOut;

                    nameBAOS = new ByteArrayOutputStream();
                    nameOut = new DataOutputStream(nameBAOS);

                    healthBAOS = new ByteArrayOutputStream();
                    healthOut = new DataOutputStream(healthBAOS);

                    staminaBAOS = new ByteArrayOutputStream();
                    staminaOut = new DataOutputStream(staminaBAOS);

                    balanceBAOS = new ByteArrayOutputStream();
                    balanceOut = new DataOutputStream(balanceBAOS);
                    horseTypeBAOS = new ByteArrayOutputStream();
                    horseTypeOut = new DataOutputStream(horseTypeBAOS);
                    try	{
                        //if a save already exists, start a fresh store
                        if(openStore.getNumRecords() != 0) {
                            openStore.closeRecordStore();
                            RecordStore.deleteRecordStore(recordStoreName);
                            // Recreating the store makes the five records below get ids 1 to 5 in
                            // write order, which loadGame's fixed ids depend on.
                            openStore = RecordStore.openRecordStore(recordStoreName, true);
                        }

//                       setup the data before closing teh store
                        // A player with no jockey yet is saved as false and an empty name, which
                        // loadGame reads back as no jockey.
                        nameOut.writeBoolean(game.jockeyName != null);
                        nameOut.writeUTF(game.jockeyName == null ? "" : game.jockeyName);
                        nameData = nameBAOS.toByteArray();
                        nameRecordId = openStore.addRecord(nameData, 0, nameData.length);

                        // The leading flag is always true here and is read and ignored by
                        // loadGame.
                        horseTypeOut.writeBoolean(true);
                        horseTypeOut.writeInt(game.horseType);
                        horseTypeData = horseTypeBAOS.toByteArray();
                        horseTypeRecordId = openStore.addRecord(horseTypeData, 0, horseTypeData.length);

                        healthOut.writeBoolean(true);
                        healthOut.writeInt(game.health);
                        healthData = healthBAOS.toByteArray();
                        healthRecordId = openStore.addRecord(healthData, 0, healthData.length);

                        staminaOut.writeBoolean(true);
                        staminaOut.writeInt(game.stamina);
                        staminaData = staminaBAOS.toByteArray();
                        staminaRecordId = openStore.addRecord(staminaData, 0, staminaData.length);

                        // Balance is written fifth and read back from record 5.
                        balanceOut.writeBoolean(true);
                        balanceOut.writeInt(game.balance);
                        System.out.println("inside GDM:"+game.balance);
                        balanceData = balanceBAOS.toByteArray();
                        staminaRecordId = openStore.addRecord(balanceData, 0, balanceData.length);
                    } catch(IOException e) {
                    } finally {
                        // Closes even after an IOException; a failing close lands in the outer
                        // catch.
                        openStore.closeRecordStore();
                    }
                } catch(RecordStoreNotFoundException e) {
                } catch(RecordStoreException e) {
                }
            }


	//Load player progress
	public void loadGame()	{
		try {
                    // Opened with create, so a first run gets an empty store and takes the
                    // defaults branch.
                    openStore = RecordStore.openRecordStore(recordStoreName, true);

                    ByteArrayInputStream nameBAIS, healthBAIS, staminaBAIS, balanceBAIS, horseTypeBAIS;
                    DataInputStream nameIn, healthIn, staminaIn, balanceIn, horseTypeIn;

                    if ( openStore.getNumRecords() > 0) {
                        // Fixed ids match saveGame's write order: 1 name, 2 horse type, 3 health,
                        // 4 stamina, 5 balance.
                        nameData = openStore.getRecord( 1 );
                        nameBAIS = new ByteArrayInputStream( nameData );
                        nameIn = new DataInputStream( nameBAIS );

                        // A false flag means no jockey, giving null again.
                        game.jockeyName = nameIn.readBoolean() ? nameIn.readUTF() : null;

                        healthData = openStore.getRecord( 2 );
                        horseTypeBAIS = new ByteArrayInputStream( healthData );
                        horseTypeIn = new DataInputStream( horseTypeBAIS );
                        horseTypeIn.readBoolean(); // ignore
                        game.horseType = horseTypeIn.readInt();

                        healthData = openStore.getRecord( 3 );
                        healthBAIS = new ByteArrayInputStream( healthData );
                        healthIn = new DataInputStream( healthBAIS );
                        healthIn.readBoolean(); // ignore
                        game.health = healthIn.readInt();
                        System.out.println("phealth:"+game.health);

                        healthData = openStore.getRecord( 4 );
                        staminaBAIS = new ByteArrayInputStream( healthData );
                        staminaIn = new DataInputStream( staminaBAIS );
                        staminaIn.readBoolean();
                        game.stamina = staminaIn.readInt();
                        System.out.println("stamina:"+game.stamina);

                        healthData = openStore.getRecord( 5 );
                        balanceBAIS = new ByteArrayInputStream( healthData );
                        balanceIn = new DataInputStream( balanceBAIS );
                        balanceIn.readBoolean(); // ignore
                        game.balance = balanceIn.readInt();
                        System.out.println("inside GDM getRec:"+game.balance);
                    } else {
                        // Defaults for a new player: no jockey, horse type 0, health and stamina
                        // 0, balance 200.
                        game.jockeyName = null;
                        game.horseType = 0;
                        game.health = 0;
                        game.stamina = 0;
                        game.balance = 200;
                    }
		} catch(RecordStoreException e) {
                    System.out.println("ERROR" + e);
		} catch(IOException e) {
                    System.out.println("ERROR1" + e);
		} finally {
                    // Wrapped so that a close on a store that failed to open does not throw out of
                    // finally.
                    try { openStore.closeRecordStore(); } catch(Exception e) {}
		}
	}


	//Save config settings
	public void saveSetting(int value)	{
		// Opens without create, so nothing is written until loadSettings has created the store.
		try {
			settingsStore = RecordStore.openRecordStore(settingsStoreName, false);
			ByteArrayOutputStream	settingBAOS;
			DataOutputStream			settingsOut;

			settingBAOS = new ByteArrayOutputStream();
			settingsOut = new DataOutputStream(settingBAOS);
			try {
				settingsOut.writeBoolean(true);
				settingsOut.writeInt(value);

				// store the data
				healthData = settingBAOS.toByteArray();
				// An empty store gets its first record; otherwise the store is deleted and
				// recreated so exactly one record remains.
				if ( settingsStore.getNumRecords() == 0 ) {
					settingsRecordId = settingsStore.addRecord( healthData, 0, healthData.length);
				}
			else {// update it
					settingsStore.closeRecordStore();
					RecordStore.deleteRecordStore(settingsStoreName);
					settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
					settingsRecordId = settingsStore.addRecord( healthData, 0, healthData.length);
				}


				// Reads the value straight back, leaving it in settingValue.
				healthData = settingsStore.getRecord( settingsRecordId );

				ByteArrayInputStream settingBAIS = new ByteArrayInputStream( healthData );
				DataInputStream settingIn = new DataInputStream( settingBAIS );

				settingIn.readBoolean(); // ignore
				settingValue = settingIn.readInt();
			} catch(IOException e2) {
			} finally {
				settingsStore.closeRecordStore();
			}
		} catch(RecordStoreNotFoundException e3) {
		} catch(RecordStoreException e4) {
		}
	}


	//Load config settings
	public void loadSettings()	{
		// A stored 0 turns sound off and any other value turns it on; an empty or newly created
		// store also leaves sound on.
		try {
                    settingsStore = RecordStore.openRecordStore(settingsStoreName, true);

                    if ( settingsStore.getNumRecords() > 0) {
                        // Uses settingsRecordId, which starts at 1 and is updated by saveSetting.
                        healthData = settingsStore.getRecord( settingsRecordId );
                        ByteArrayInputStream settingBAIS = new ByteArrayInputStream( healthData );
                        DataInputStream settingIn = new DataInputStream( settingBAIS );
                        settingIn.readBoolean(); // ignore
                        int value = settingIn.readInt();
                        if ( value == 0) {
                            RaceCanvas.soundOn = false;
                        } else {
                            RaceCanvas.soundOn = true;
                        }
                    } else {
                        RaceCanvas.soundOn = true;
                    }
                    System.out.println("Got the setings");
		} catch(RecordStoreException e1) {
                    System.out.println("ERROR" + e1);
		} catch(IOException e2) {
                    System.out.println("ERROR1" + e2);
		} finally {
                    try { settingsStore.closeRecordStore(); } catch(Exception e) {}
		}
	}
}
