-- Data of the SQL Server stand-in (stubs/SqlServerStub.java): the customer's tables that the app
-- reads (anagrafica, finiti, finitivenduti) and writes (scarichilettore), with a few rows.
create table anagrafica (
  idcliente int primary key, denominazione varchar(100), mail varchar(100), tel varchar(30),
  indirizzo varchar(100), cap varchar(10), paese varchar(50), pv varchar(2), note varchar(200),
  tiponome varchar(20));
insert into anagrafica values
  (101, 'Rossi Srl', 'info@rossi.example', '0471 100100', 'Via Roma 1', '39100', 'Bolzano', 'BZ', 'Consegna al mattino', 'cliente'),
  (102, 'Bianchi Impianti', 'bianchi@impianti.example', '0461 200200', 'Corso Italia 22', '38122', 'Trento', 'TN', null, 'cliente'),
  (103, 'Verdi Mario', null, '0471 300300', null, null, 'Merano', 'BZ', 'Senza indirizzo', 'cliente'),
  (201, 'Ferramenta Grossi', 'ordini@grossi.example', '045 400400', 'Via Mazzini 5', '37121', 'Verona', 'VR', null, 'fornitore');

create table finiti (
  articolo varchar(100), codpf varchar(20), pu1 decimal(10, 2), prezzounitario decimal(10, 2), ean varchar(20));
insert into finiti values
  ('Trapano avvitatore 18V', 'TRA18V', 89.00, 108.58, '8001234500011'),
  ('Cassetta attrezzi 40 pezzi', 'CAS040', 35.50, 43.31, '8001234500028'),
  ('Vite legno testa svasata 4x30', 'VL403000', 0.05, 0.06, '8001234500035'),
  ('Vite legno testa svasata 4x40', 'VL404000', 0.06, 0.07, '8001234500042'),
  ('Vite legno testa svasata 4x50', 'VL405000', 0.07, 0.09, '8001234500059'),
  ('Articolo senza codice a barre', 'SENZAEAN', 1.00, 1.22, null);

create table finitivenduti (
  articolo varchar(100), codpf varchar(20), pu1 decimal(10, 2), prezzounitario decimal(10, 2), ean varchar(20));
insert into finitivenduti values
  ('Trapano avvitatore 18V', 'TRA18V', 89.00, 108.58, '8001234500011'),
  ('Vite legno testa svasata 4x40', 'VL404000', 0.06, 0.07, '8001234500042');

create table scarichilettore (
  id int auto_increment primary key, ean varchar(20), pz int, terminale varchar(20));
