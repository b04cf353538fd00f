INSERT INTO Capital (capital) VALUES ('A Coruña');
INSERT INTO Capital (capital) VALUES ('Lugo');
INSERT INTO Capital (capital) VALUES ('Ourense');
INSERT INTO Capital (capital) VALUES ('Pontevedra');
INSERT INTO User (login, name, surname, password, email, location, province, role) VALUES ('pepe', 'Pepe', 'Pérez', 'B43B4D046860B2BD945BCA2597BF9F07', 'pepe@letta.local', 'Ourense', 'Ourense', 'RegisteredUser');
INSERT INTO User (login, name, surname, password, email, location, province, role) VALUES ('laura', 'Laura', 'López', 'EAB2E780B6C0A48CA3E46738D64073EB', 'laura@letta.local', 'Vigo', 'Pontevedra', 'RegisteredUser');
