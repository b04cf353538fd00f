/*
 * Builds Headquarter fixtures that all point to one static User, so a change made to that user
 * shows through every headquarter built here. listOfHeadquarters makes three copies of the simple
 * headquarter and then renames two of them so that the names differ.
 */
package es.pelvefen.esei.dgss.teamb.ligaaas.domain.entities;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class HeadquartersDataset {
	/**
	 * Built once when the class loads, so its birthdate is the load moment.
	 */
	private static User user=new User("pepe", "3BD073A0704884D719A84075AFE8E786", "user1@mail.example", "Pepe", "Rodriguez Gonzalez",(GregorianCalendar) GregorianCalendar.getInstance(), IdentificationType.DNI, "00000001A", "Calle Ejemplo 1","Madrid", "Madrid", "España", "900000001");
	
	public static Headquarter newSimpleHeadquarters() {
		Headquarter headquarters = new Headquarter("Estadio Ourense", "Nuevo estadio de Ourense", "Ourense", "Ourense", "Ourense", user);
		// Every fixture is explicitly marked as not removed.
		headquarters.setRemoved(false);
		return headquarters;
	}
	
	public static Headquarter newSimpleHeadquartersToAdd() {
		Headquarter headquarters = new Headquarter("Estadio Ourense2", "Nuevo estadio de Ourense", "Ourense", "Ourense", "Ourense", user);
		headquarters.setRemoved(false);
		return headquarters;
	}
	
	public static List<Headquarter> listOfHeadquarters(){
		List<Headquarter> list = new ArrayList<Headquarter>();
	
		list.add(newSimpleHeadquarters());
		// Each call builds a separate Headquarter, so renaming one below leaves the others
		// unchanged.
		list.add(newSimpleHeadquarters());
		list.add(newSimpleHeadquarters());
		
		// The names end as "Estadio Ourense", "Estadio Ourense2" and "Estadio Ourense3", and index
		// 1 shares its name with newSimpleHeadquartersToAdd.
		list.get(1).setName("Estadio Ourense2");
		list.get(2).setName("Estadio Ourense3");
		
		return list;
		
	}
}
